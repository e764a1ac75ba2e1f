#!/usr/bin/env python3
"""Replacement of the app's API server, which can't be had here. Serves /app/v1/ on 127.0.0.1:PORT (first
argument, 8765 by default), computing every answer from its own state, which starts from api_data.json."""
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

state = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json"), encoding="utf-8"))
user, orders, version = state["user"], state["orders"], state["version"]
first_seen = None


def answer(code=200, msg="ok", data=None):
    return {"code": code, "msg": msg, "data": data}


def user_info():
    # a submitted real-name check ("2") passes review reviewSeconds after the user is first seen
    global first_seen
    first_seen = first_seen or time.time()
    if user["authStatus"] == "2" and time.time() - first_seen >= state["reviewSeconds"]:
        user["authStatus"] = "3"
    return answer(data=dict(user, points=str(user["points"])))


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


def unpaid_order(body):
    return next((o for o in orders if o["orderNo"] == body.get("orderNo") and o["status"] == 0), None)


def cancel(body):
    order = unpaid_order(body)
    if order is None:
        return answer(400, "订单不可取消")
    order["status"] = 2
    return answer()


def pay(body):
    order = unpaid_order(body)
    if order is None:
        return answer(400, "订单不可支付")
    return answer(data="orderNo=%s&payType=%s&amount=%s" % (order["orderNo"], body.get("payType"), order["amount"]))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: int(v[0]) for k, v in parse_qs(url.query).items()}
        route = url.path.removeprefix("/app/v1/")
        if route == version["address"]:
            return self.send(bytes(version["size"]), "application/vnd.android.package-archive")
        page, size = query.get("page", 1), query.get("size", 10)
        self.send_json({
            "system/time": lambda: answer(data={"time": int(time.time() * 1000)}),
            "user/info": user_info,
            "order/list": lambda: answer(data={"count": len(orders), "list": orders[(page - 1) * size:page * size]}),
            "version/latest": lambda: answer(data=dict(
                version, address="http://%s/app/v1/%s" % (self.headers["Host"], version["address"]))),
        }.get(route, lambda: answer(404, "接口不存在"))())

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        route = urlparse(self.path).path.removeprefix("/app/v1/")
        self.send_json({
            "record/time": lambda: record_time(self.headers.get("token"), body),
            "order/cancel": lambda: cancel(body),
            "order/pay": lambda: pay(body),
        }.get(route, lambda: answer(404, "接口不存在"))())

    def send_json(self, data):
        self.send(json.dumps(data, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def send(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("stub API server on http://127.0.0.1:%d/app/v1/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
