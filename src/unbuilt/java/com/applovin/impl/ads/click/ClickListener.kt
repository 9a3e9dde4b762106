/*
 * Routes a view click to one of five actions picked by type; target must be of the class that case
 * casts it to, or the cast throws ClassCastException.
 */
package com.applovin.impl.ads.click

import android.view.View

import com.applovin.impl.a.a.b.a.c_2
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.internal.X
import com.facebook.login.i_2

class ClickListener(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (type) {
      0 -> {
        val adWebView = target as a_2
        a_2.g(adWebView, view)
        return
      }
      1 -> {
        val webView = target as c_2
        c_2.a(webView, view)
        return
      }
      2 -> {
        val nativeAd = target as MaxNativeAd
        MaxNativeAdView.b(nativeAd, view)
        return
      }
      3 -> {
        val runnable = target as X
        runnable.cancel()
        return
      }
      else -> {
        val worker = target as i_2
        worker.U()
        return
      }
    }
  }
}
