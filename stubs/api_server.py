#!/usr/bin/env python3
"""Replacement of the app's API server, which can't be had here: serves /app/v1/ on 127.0.0.1:PORT (first
argument, 8765 by default), computing every answer from its own state, which starts from api_data.json."""
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

state = json.load(open(os.path.join(os.path.dirname(__file__), "api_data.json"), encoding="utf-8"))
user, orders, version = state["user"], state["orders"], state["version"]


def answer(code=200, msg="ok", data=None):
    return {"code": code, "msg": msg, "data": data}


def record_time(token, body):
    # a first report (timeLength 0) takes reportPoints points, later ones take their seconds off the balance
    if token != user["token"]:
        return answer(408, "登录已失效")
    seconds = int(body.get("timeLength") or 0)
    if seconds == 0:
        if user["points"] < state["reportPoints"]:
            return answer(1000, "账户积分不足")
        user["points"] -= state["reportPoints"]
    state["recordBalance"] -= seconds
    return answer(1001, "录制时长余额不足") if state["recordBalance"] <= state["lowBalance"] else answer()


def order_action(body, pay):
    order = next((o for o in orders if o["orderNo"] == body.get("orderNo") and o["status"] == 0), None)
    if order is None:
        return answer(400, "订单不可支付" if pay else "订单不可取消")
    if pay:
        return answer(data="orderNo=%s&payType=%s&amount=%s" % (order["orderNo"], body.get("payType"), order["amount"]))
    order["status"] = 2
    return answer()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        route = url.path.removeprefix("/app/v1/")
        query = {k: int(v[0]) for k, v in parse_qs(url.query).items()}
        page, size = query.get("page", 1), query.get("size", 10)
        address = "http://%s/app/v1/%s" % (self.headers["Host"], version["address"])
        self.send({
            "system/time": lambda: answer(data={"time": int(time.time() * 1000)}),
            "user/info": lambda: answer(data=dict(user, points=str(user["points"]))),
            "order/list": lambda: answer(data={"count": len(orders), "list": orders[(page - 1) * size:page * size]}),
            "version/latest": lambda: answer(data=dict(version, address=address)),
            version["address"]: lambda: bytes(version["size"]),
        }.get(route, lambda: answer(404, "接口不存在"))())

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        self.send({
            "record/time": lambda: record_time(self.headers.get("token"), body),
            "order/cancel": lambda: order_action(body, False),
            "order/pay": lambda: order_action(body, True),
        }.get(self.path.removeprefix("/app/v1/"), lambda: answer(404, "接口不存在"))())

    def send(self, data):
        body = data if isinstance(data, bytes) else json.dumps(data, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
print("stub API server on http://127.0.0.1:%d/app/v1/" % port, flush=True)
ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
