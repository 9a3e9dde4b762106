/*
 * Implements one Comparator that picks one of many unrelated orderings from the kind value fixed
 * at construction. The orderings cover files, byte arrays, pairs, tracks, timestamped records,
 * stamps, versions and other values. Each branch casts both arguments to the type it expects, so
 * every element handed to one instance must match that instance's kind, or a ClassCastException is
 * thrown. Any kind outside 0 to 25 falls to ordering by label.
 */
package app.sort

import order.Ordering
import named.NamedValue
import graph.Node
import tracks.Ranked
import tracks.Request2
import tracks.Track
import tracks.RequestKeys
import tracks.Segment
import items.Item
import util.Compare
import records.Record
import logging.Log2
import safety.Reflect
import stamps.Stamp
import versions.Version
import pairs.Pair
import com.applovin.exoplayer2.v_2
import java.io.File
import org.apache.tika.utils.CompareUtils

/** Comparator whose ordering is picked by [kind]. */
class MultiComparator(@JvmField val kind: Int) : Comparator<Any?> {
  override fun compare(o1: Any?, o2: Any?): Int {
    when (kind) {
      // Negating the name comparison gives descending order, so a file named "b" sorts before one
      // named "a".
      0 -> return -(o1 as File).name.compareTo((o2 as File).name)
      1 -> {
        // Only the first Names.prefixLength characters take part, and substring throws for any
        // name shorter than that length.
        val t = o1 as File
        return t.name.substring(0, Names.prefixLength).compareTo(
          (o2 as File).name.substring(0, Names.prefixLength)
        )
      }
      2 -> {
        val t1 = o1 as ByteArray
        val t2 = o2 as ByteArray
        // Length decides first, so any shorter array sorts first whatever its bytes are.
        if (t1.size == t2.size) {
          for (i in t1.indices) {
            val s = t1[i]
            val d = t2[i]
            if (s != d) {
              // Bytes compare as signed values, so 0x7F against 0x80 gives 127 - (-128) = 255, and
              // 0x80 sorts first.
              return s.toInt() - d.toInt()
            }
          }
          return 0
        }
        return t1.size - t2.size
      }
      // Kinds 3, 21 and 22 all order by CompareUtils.compareClassName.
      3 -> return CompareUtils.compareClassName(o1, o2)
      4 -> {
        // The key decides first and the value breaks ties, which is the reverse of kind 5.
        var result: Int = (o1 as Pair).key.compareWith((o2 as Pair).key)
        if (result == 0) {
          result = Compare.compareValues(
            o1.value,
            o2.value
          )
        }
        return result
      }
      5 -> {
        var result: Int = Compare.compareValues(
          (o1 as Pair).value,
          (o2 as Pair).value
        )
        if (result == 0) {
          result = o1.key.compareWith(o2.key)
        }
        return result
      }
      // The arguments are swapped to give descending order, so 9 sorts before 3.
      6 -> return (o2 as Long).compareTo(o1 as Long)
      7 -> {
        // Tracks are ordered by info.order, and the name breaks ties.
        var result: Int = (o1 as Track).info.order.compareTo(
          (o2 as Track).info.order
        )
        if (result == 0) {
          result = o1.name.compareTo(
            o2.name
          )
        }
        return result
      }
      8 -> return Compare.compareValues(
        (o1 as Item).value, (o2 as Item).value
      )
      9 -> return (o1 as Ranked).compareWith(o2 as Ranked)
      10 -> {
        var result: Int = (o1 as Track).name.compareTo(
          (o2 as Track).name
        )
        if (result == 0) {
          // Segments are compared pairwise, by address and then by weight, and the first pair that
          // differs decides the result.
          val segments1 = o1.segments.iterator()
          val segments2 = o2.segments.iterator()
          while (segments1.hasNext() && segments2.hasNext()) {
            val n1 = segments1.next() as Segment
            val n2 = segments2.next() as Segment
            result = n1.address.compareWith(n2.address)
            if (result == 0) {
              result = Ordering.compare(n1.weight, n2.weight)
            }
            if (result != 0) break
          }
          if (result == 0) {
            // When every shared segment is equal, true.compareTo(false) is positive, so the track
            // with segments left over sorts after the other.
            result = segments1.hasNext().compareTo(segments2.hasNext())
          }
        }
        return result
      }
      // Requests are ordered by the key that RequestKeys.keyOf derives for each one.
      11 -> return RequestKeys.keyOf(o1 as Request2).compareWith(RequestKeys.keyOf(o2 as Request2))
      12 -> return (o1 as Node).key.compareWith((o2 as Node).key)
      13 -> return com.applovin.exoplayer2.g.f.c_2.a_2.b(
        o1 as com.applovin.exoplayer2.g.f.c_2.a_2?,
        o2 as com.applovin.exoplayer2.g.f.c_2.a_2?
      )
      14 -> return com.applovin.exoplayer2.j.b_2.a(o1 as v_2?, o2 as v_2?)
      15 -> return com.applovin.exoplayer2.j.c_2.c(o1 as Int?, o2 as Int?)
      16 -> return com.applovin.exoplayer2.j.c_2.d(o1 as Int?, o2 as Int?)
      // Kinds 17 and 18 use o1's natural ordering, and o2 is passed to it without a cast.
      17 -> return (o1 as Comparable<Any?>).compareTo(o2)
      18 -> return (o1 as Comparable<Any?>).compareTo(o2)
      19 -> {
        val first = o1 as Record
        val second = o2 as Record?
        var result = 0
        // Skipped entirely while the guarded class is flagged as crashing.
        if (!Reflect.isObjectCrashing(Log2::class.java)) {
          try {
            val other = second!!
            val time = first.timestamp
            if (time != null) {
              val otherTime = other.timestamp ?: return 1
              // This gives newest first: with timestamps 5 and 9, the second is later, so the
              // result is 1 and the first record sorts after.
              if (otherTime >= time) {
                return if (otherTime == time) 0 else 1
              }
            }
            // Reached when the first timestamp is null or later than the second; two null
            // timestamps compare equal, and any throwable, including a null second record, leaves
            // result at 0.
            result = if (time == null && other.timestamp == null) 0 else -1
          } catch (t: Throwable) {
            // The throwable goes to Reflect.handleThrowable under Log2 before the method returns
            // 0.
            Reflect.handleThrowable(Log2::class.java, t)
          }
        }
        return result
      }
      20 -> {
        val first = o1 as Record
        val second = o2 as Record
        val time = first.timestamp
        // A null timestamp on the first record keeps -1, so untimed records sort first, unless the
        // second is untimed too, which gives 0; a null on the second alone falls through to 1.
        var result = if (second.timestamp == null) 0 else -1
        if (time != null) {
          val otherTime = second.timestamp
          if (otherTime != null) {
            // With timestamps 9 and 5, the second is earlier, so the method returns the -1 set
            // above and the first record sorts first.
            if (otherTime < time) {
              return result
            }
            if (otherTime == time) {
              return 0
            }
          }
          result = 1
        }
        return result
      }
      21 -> return CompareUtils.compareClassName(o1, o2)
      22 -> return CompareUtils.compareClassName(o1, o2)
      23 -> {
        val first = o1 as Stamp
        val second = o2 as Stamp
        val time = first.createdAt
        var result = if (second.createdAt == null) 0 else -1
        if (time != null) {
          val otherTime = second.createdAt
          if (otherTime != null) {
            if (otherTime < time) {
              return result
            }
            if (otherTime == time) {
              return 0
            }
          }
          result = 1
        }
        return result
      }
      24 -> {
        val ver1: Version = o1 as Version
        val ver2: Version = o2 as Version
        // A pinned version sorts before an unpinned one, and when both or neither are pinned, the
        // ranks decide in ascending order.
        if (ver1.isPinned() && !ver2.isPinned()) {
          return -1
        }
        if (ver2.isPinned() && !ver1.isPinned()) {
          return 1
        }
        return ver1.details().rank().compareTo(
          ver2.details().rank()
        )
      }
      // The arguments are swapped, so the most recently modified file sorts first.
      25 -> return (o2 as File).lastModified().compareTo(
        (o1 as File).lastModified()
      )
      else -> return (o1 as NamedValue).label.compareTo((o2 as NamedValue).label)
    }
  }
}
