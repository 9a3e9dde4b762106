/*
 * Supplies one-argument function objects that take a ResultWrapper, read its result, and return
 * VoidValue.INSTANCE. The companion builds 27 instances, with variant numbers 0 through 26, and
 * exposes them as static fields through @JvmField. invoke branches on variant, but every branch
 * performs the same read.
 */
package app.lambda

import core.ResultWrapper
import core.VoidValue
import kotlin.jvm.internal.Lambda

/**
 * The arity passed to Lambda is 1 for every companion instance, matching the single ResultWrapper
 * parameter. variant is a public field and selects the branch in invoke.
 */
class ResultHandler(arity: Int, @JvmField val variant: Int) : Lambda<VoidValue>(arity), (ResultWrapper<*>) -> VoidValue {

  /**
   * These instances are built once, when the class initializes. Callers can share them instead of
   * constructing new ones.
   */
  companion object {
    @JvmField val variant0 = ResultHandler(1, 0)
    @JvmField val variant1 = ResultHandler(1, 1)
    @JvmField val variant2 = ResultHandler(1, 2)
    @JvmField val variant3 = ResultHandler(1, 3)
    @JvmField val variant4 = ResultHandler(1, 4)
    @JvmField val variant5 = ResultHandler(1, 5)
    @JvmField val variant6 = ResultHandler(1, 6)
    @JvmField val variant7 = ResultHandler(1, 7)
    @JvmField val variant8 = ResultHandler(1, 8)
    @JvmField val variant9 = ResultHandler(1, 9)
    @JvmField val variant10 = ResultHandler(1, 10)
    @JvmField val variant11 = ResultHandler(1, 11)
    @JvmField val variant12 = ResultHandler(1, 12)
    @JvmField val variant13 = ResultHandler(1, 13)
    @JvmField val variant14 = ResultHandler(1, 14)
    @JvmField val variant15 = ResultHandler(1, 15)
    @JvmField val variant16 = ResultHandler(1, 16)
    @JvmField val variant17 = ResultHandler(1, 17)
    @JvmField val variant18 = ResultHandler(1, 18)
    @JvmField val variant19 = ResultHandler(1, 19)
    @JvmField val variant20 = ResultHandler(1, 20)
    @JvmField val variant21 = ResultHandler(1, 21)
    @JvmField val variant22 = ResultHandler(1, 22)
    @JvmField val variant23 = ResultHandler(1, 23)
    @JvmField val variant24 = ResultHandler(1, 24)
    @JvmField val variant25 = ResultHandler(1, 25)
    @JvmField val variant26 = ResultHandler(1, 26)
  }

  // Every variant only reads the wrapped result and yields the shared void value.
  override fun invoke(resultWrapper: ResultWrapper<*>): VoidValue {
    // The when is a statement, so each branch's value is discarded. Variant 26, and any number
    // outside 0..25 given to the constructor, reaches else, which does the same read.
    when(variant) {
      0 -> resultWrapper.result
      1 -> resultWrapper.result
      2 -> resultWrapper.result
      3 -> resultWrapper.result
      4 -> resultWrapper.result
      5 -> resultWrapper.result
      6 -> resultWrapper.result
      7 -> resultWrapper.result
      8 -> resultWrapper.result
      9 -> resultWrapper.result
      10 -> resultWrapper.result
      11 -> resultWrapper.result
      12 -> resultWrapper.result
      13 -> resultWrapper.result
      14 -> resultWrapper.result
      15 -> resultWrapper.result
      16 -> resultWrapper.result
      17 -> resultWrapper.result
      18 -> resultWrapper.result
      19 -> resultWrapper.result
      20 -> resultWrapper.result
      21 -> resultWrapper.result
      22 -> resultWrapper.result
      23 -> resultWrapper.result
      24 -> resultWrapper.result
      25 -> resultWrapper.result
      else -> resultWrapper.result
    }
    // The same singleton is returned for every variant and every input.
    return VoidValue.INSTANCE
  }
}
