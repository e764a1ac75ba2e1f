/*
 * Puts the application into Config.context at startup so app-wide code such as PageHandler can
 * show toasts.
 */
package app.evidence

import android.app.Application
import com.bellerio.common.config.Config

class EvidenceApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Config.context = this
    }
}
