/*
 * Routes a dialog button press to one of four handlers picked by type. Types 0 to 2 pass on the
 * dialog and the pressed button, and target must match each case's cast.
 */
package com.applovin.impl.mediation.debugger

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.view.View

import com.applovin.impl.privacy.a.c_2
import com.facebook.login.i_2
import com.facebook.login.p_2

class DebuggerDialogListener(val target: Any, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val adActivity = target as b_2
                b_2.e(
                    adActivity,
                    dialog,
                    which
                )
                return
            }

            1 -> {
                val url = target as Uri

                c_2.d(
                    url,
                    dialog,
                    which
                )
                return
            }

            2 ->  {
                val runnable = target as Runnable
                com.applovin.impl.sdk.b.b_2.f(
                    runnable,
                    dialog,
                    which
                )
                return
            }

            else -> {
                val fragment = target as i_2

                val contentView: View = fragment.T(false)

                val fragmentDialog: Dialog? = fragment.v0
                fragmentDialog?.setContentView(contentView)

                val dialogState: p_2? = fragment.K0

                if (dialogState != null) {
                    fragment.a0(dialogState)
                }
            }
        }
    }
}
