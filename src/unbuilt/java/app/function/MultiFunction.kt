/*
 * Gathers many unrelated interface implementations in one class. Some methods behave the same for
 * every instance, while others are chosen by the immutable classId: toString and zza switch on it.
 * Most other overrides return their input, do nothing or delegate straight to a static helper.
 * Among the companion helpers, j() routes to createRetryPolicy and toPath funnels into resolvePath
 * with relative set to false. g() combines what l() and i() return into one selection object.
 */
package app.function

import A1.k_2

import E1.s
import E1.x_2
import E1.z_2

import H1.A_2
import H1.B_2

import H6.K_2

import J8.y_2

import R3.C_2

import X0.r_2

import android.content.Context
import android.media.MediaMetadataRetriever

import com.google.android.gms.internal.measurement.zzos
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpq
import com.google.android.gms.internal.measurement.zzqr
import com.google.android.gms.internal.measurement.zzqx
import com.google.android.gms.internal.measurement.zzrj
import com.google.android.gms.internal.measurement.zzrs
import com.google.protobuf.M_2

import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer

import org.json.JSONObject

class MultiFunction(@JvmField val classId: Int) : V1.d_2, B4.d_2, s, B_2, H4.c_2, M_2, J3.a_2, J3.b_2, H7.c_2, N1.d_2, C_2 {
    /**
     * Only classId 11 gets a fixed name; every other id falls back to the default
     * class-name-and-hash text.
     */
    override fun toString(): String = when (classId) {
        11 -> "IdentityFunction"
        else -> super.toString()
    }
    companion object {
        @JvmField
        var instance: MultiFunction? = null

        /**
         * 기본 설정 값. 현재 시각부터 1시간 동안 유효하다.
         */
        @JvmStatic
        fun createRetryPolicy(request: q1.a_2): H4.a_2 {
            // Expiry is an absolute wall-clock time: a call at t ms yields t + 3600000, and the
            // other arguments are fixed constants.
            val retryCodes = r_2(8, false)
            val statusCodes = k_2(true, false, false)
            return H4.a_2(
                System.currentTimeMillis() + 3600000L,
                retryCodes,
                statusCodes,
                10.0,
                1.2,
                60
            )
        }

        @JvmStatic
        fun resolvePath(path: String, relative: Boolean): y_2 {
            val buffer = J8.h_2()
            buffer.m0(path)
            return K8.c_2.d(buffer, relative)
        }

        @JvmStatic
        fun toPath(file: File): y_2 {
            return resolvePath(file.toString(), false)
        }
    }

    override fun a() {
    }

    override fun apply(input: Any?): Any? {
        return input
    }

    override fun b(listener: N1.e_2) {
        listener.onStart()
    }

    override fun c(): Any = A1.C_2()

    override fun d(): String? {
        return null
    }

    override fun e(factory: x_2): E1.r_2 = z_2(factory.c(E1.g_2::class.java, InputStream::class.java), 1)

    /**
     * value must be a non-null Int or the cast throws; codes that K_2.b cannot resolve map to
     * UNRECOGNIZED rather than null.
     */
    override fun f(value: Any?): K_2 {
        val entry = K_2.b(value as Int)
        if (entry == null) {
            return K_2.UNRECOGNIZED
        }
        else {
            return entry
        }
    }

    /**
     * 로컬 버전이 원격 버전 이상이면 로컬(-1), 아니면 원격(1). 둘 다 0 이면 0.
     */
    override fun g(context: Context, moduleId: String, versions: J3.a_2): C1.h_2 {
        val selection = C1.h_2()
        val localVersion = versions.l(context, moduleId)
        selection.a = localVersion
        // The third argument to i() is true only when l() reported 0 for the module.
        val remoteVersion = if (localVersion != 0) {
            versions.i(context, moduleId, false)
        } else {
            versions.i(context, moduleId, true)
        }
        selection.b = remoteVersion
        if (selection.a == 0 && remoteVersion == 0) {
            selection.c = 0
            return selection
        }
        // Ties go to local: local 4 and remote 4 give -1, local 0 and remote 2 give 1, and only
        // both 0 takes the early return with 0.
        selection.c = if (selection.a >= remoteVersion) -1 else 1
        return selection
    }

    override fun h(name: String?, value: Long) {
    }

    override fun i(context: Context, moduleId: String, preferLocal: Boolean): Int {
        return J3.c_2.d(context, moduleId, preferLocal)
    }

    override fun j(request: q1.a_2, json: JSONObject): H4.a_2 {
        return createRetryPolicy(request)
    }

    override fun k(retriever: MediaMetadataRetriever, source: Any?) {
        // source must be a ByteBuffer or the cast throws; it is wrapped in A_2 before reaching
        // setDataSource.
        val buffer = source as ByteBuffer
        retriever.setDataSource(A_2(buffer))
    }

    override fun l(context: Context, moduleId: String): Int {
        return J3.c_2.a(context, moduleId)
    }

    override fun m(listener: N1.e_2) {
    }

    /**
     * Ids 17 to 28 each pick one static call, and any other id, including 11, takes the else
     * branch; only id 26 converts its result with toInt().
     */
    override fun zza(): Any = when (classId) {
        17 -> zzpq.zzd()
        18 -> zzpq.zze()
        19 -> zzrs.zzb()
        20 -> zzpn.zzd()
        21 -> zzrj.zzh()
        22 -> zzrj.zzi()
        23 -> zzrj.zze()
        24 -> zzos.zzb()
        25 -> zzqr.zzc()
        26 -> zzpb.zzX().toInt()
        27 -> zzqr.zze()
        28 -> zzqx.zzb()
        else -> zzph.zzb()
    }
}
