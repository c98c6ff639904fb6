/*
 * Bundles many unrelated orderings into one Comparator, chosen by the integer mode fixed at
 * construction. compare casts both arguments to the type that mode expects, so other types throw
 * ClassCastException. Most modes delegate to AdContainerRenderer.compareValues or subtract int
 * fields, and some swap the operands to put the newest or highest first. Mode 1 is a hand-written
 * natural string order that reads past the end of a string as NUL through charAt, and any unlisted
 * mode falls back to the objects' own compareTo.
 */
package sorting

import android.view.View

import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel

import comparison.AdContainerRenderer

import entries.SourceEntry

import io.bidmachine.l_2
import io.bidmachine.protobuf.rendering.Rendering

import java.io.File
import java.util.Comparator
import java.util.Locale

import viewutil.ViewDepth

class SortComparator(@JvmField val mode: Int) : Comparator<Any>
{
	override fun compare(o1: Any, o2: Any): Int
	{
		return when (this.mode)
		{
			0 ->
			{
				// Ascending by rank, where a negative difference puts o1 first.
				val lh1 = o1 as RankedItem
				val lh2 = o2 as RankedItem
				lh1.rank - lh2.rank
			}

			// Natural-order comparison: digit runs are compared by numeric value, spaces and leading zeros are skipped
			1 ->
			{
				val str1 = o1.toString()
				val str2 = o2.toString()
				var ch1: Char
				var ch2: Char
				var ret = 0
				var idx1 = 0
				var idx2 = 0
				// Count the zeros skipped in the current run; a skipped space resets them, and
				// they only break ties when the strings otherwise match.
				var lastZ1 = 0
				var lastZ2 = 0
				while (true)
				{
					ch1 = charAt(idx1, str1)
					ch2 = charAt(idx2, str2)
					// Skips spaces and '0' so that leading zeros do not affect order; the NUL
					// returned at the end stops the skip.
					while (Character.isSpaceChar(ch1) || ch1 == '0')
					{
						lastZ1 = if (ch1 == '0') lastZ1 + 1 else 0
						idx1++
						ch1 = charAt(idx1, str1)
					}
					while (Character.isSpaceChar(ch2) || ch2 == '0')
					{
						lastZ2 = if (ch2 == '0') lastZ2 + 1 else 0
						idx2++
						ch2 = charAt(idx2, str2)
					}
					// Both sides now start a digit run, which is compared without moving
					// idx1/idx2; only a non-zero result ends the compare here.
					if (Character.isDigit(ch1) && Character.isDigit(ch2))
					{
						val subStr1 = str1.substring(idx1)
						val subStr2 = str2.substring(idx2)
						var i = 0
						ret = 0
						while (true)
						{
							val c1 = charAt(i, subStr1)
							val c2 = charAt(i, subStr2)
							// Both runs ended together, so the first differing digit recorded in
							// ret, if any, decides.
							if (!(Character.isDigit(c1) || Character.isDigit(c2)))
							{
								break
							}
							// The first run is shorter, so its number is smaller whatever the
							// earlier digits said: 'a2' vs 'a10' sets ret to 1 on '2'>'1', then -1
							// here, so 'a2' sorts first.
							if (!Character.isDigit(c1))
							{
								ret = -1
								break
							}
							if (!Character.isDigit(c2))
							{
								ret = 1
								break
							}
							if (c1 < c2)
							{
								// Only the first differing digit counts, and later digits cannot
								// override it.
								if (ret == 0)
								{
									ret = -1
								}
							}
							else if (c1 > c2)
							{
								if (ret == 0)
								{
									ret = 1
								}
							}
							else if (c1 == 0.toChar() && c2 == 0.toChar())
							{
								break
							}
							i++
						}
						if (ret != 0)
						{
							return ret
						}
					}
					// Both strings ended with no difference, so the side that skipped more zeros
					// sorts later, e.g. '007' vs '7' returns 2 - 0 = 2.
					if (ch1 == 0.toChar() && ch2 == 0.toChar())
					{
						return lastZ1 - lastZ2
					}
					// Other characters compare by UTF-16 code, so uppercase sorts before
					// lowercase.
					if (ch1 < ch2)
					{
						return -1
					}
					if (ch1 > ch2)
					{
						break
					}
					idx1++
					idx2++
				}
				// Reached only through the break above, which means ch1 > ch2.
				1
			}

			2 ->
			{
				val c1 = o1 as keys.SortKey
				val c2 = o2 as keys.SortKey
				AdContainerRenderer.compareValues(c1.key, c2.key)
			}

			3 ->
			{
				val a = o1 as rows.RowItem
				val b = o2 as rows.RowItem
				a.position - b.position
			}

			4 ->
			{
				val v1 = o1 as View
				val v2 = o2 as View
				val elevation1 = ViewDepth.getZ(v1)
				val elevation2 = ViewDepth.getZ(v2)
				// Descending by Z, so the view with the higher elevation comes first.
				if (elevation1 > elevation2) -1 else if (elevation1 < elevation2) 1 else 0
			}

			5 ->
			{
				val v3 = o1 as View
				val v4 = o2 as View
				// Ascending by top edge, which puts views higher on screen first.
				v3.top - v4.top
			}

			6 ->
			{
				val p1 = o1 as Rendering.Phase
				val p2 = o2 as Rendering.Phase
				AdContainerRenderer.compareValues(p1.sequence, p2.sequence)
			}

			7 ->
			{
				// Case-insensitive by lowercasing with Locale.ROOT; a null appName compares as the
				// empty string.
				val app1 = (o1 as HomeCenterControllerModel).appName
				val app1Lower = app1?.lowercase(Locale.ROOT) ?: ""
				val app2 = (o2 as HomeCenterControllerModel).appName
				val app2Lower = app2?.lowercase(Locale.ROOT) ?: ""
				AdContainerRenderer.compareValues(app1Lower, app2Lower)
			}

			8 ->
			{
				val r1 = o1 as androidx.viewpager.widget.c_2
				val r2 = o2 as androidx.viewpager.widget.c_2
				r1.b - r2.b
			}

			9 ->
			{
				val it1 = (o1 as SourceEntry).source
				val d1 = it1?.details
				// A missing link anywhere in source.details.order passes null for that side to
				// compareValues.
				AdContainerRenderer.compareValues(d1?.order, (o2 as SourceEntry).source?.details?.order)
			}

			// Modes 10 to 15 are identical and take their operands swapped, so larger lastModified
			// values come first.
			10 -> AdContainerRenderer.compareValues((o2 as SourceBrief).lastModified, (o1 as SourceBrief).lastModified)
			11 -> AdContainerRenderer.compareValues((o2 as SourceBrief).lastModified, (o1 as SourceBrief).lastModified)
			12 -> AdContainerRenderer.compareValues((o2 as SourceBrief).lastModified, (o1 as SourceBrief).lastModified)
			13 -> AdContainerRenderer.compareValues((o2 as SourceBrief).lastModified, (o1 as SourceBrief).lastModified)
			14 -> AdContainerRenderer.compareValues((o2 as SourceBrief).lastModified, (o1 as SourceBrief).lastModified)
			15 -> AdContainerRenderer.compareValues((o2 as SourceBrief).lastModified, (o1 as SourceBrief).lastModified)
			// Newest file first; File.lastModified() is 0 for a missing file, so such files sort
			// last.
			16 -> AdContainerRenderer.compareValues((o2 as File).lastModified(), (o1 as File).lastModified())
			17 ->
			{
				val i1 = o1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c_2
				val i2 = o2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c_2
				AdContainerRenderer.compareValues(i1.a, i2.a)
			}

			18 ->
			{
				val i3 = o1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2
				val i4 = o2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2
				AdContainerRenderer.compareValues(i3.b, i4.b)
			}

			19 ->
			{
				val i5 = o1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2
				val i6 = o2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2
				AdContainerRenderer.compareValues(i5.b, i6.b)
			}

			20 ->
			{
				val e1 = o1 as MutableMap.MutableEntry<*, *>
				val e2 = o2 as MutableMap.MutableEntry<*, *>
				// Keys must be Int or null, because any other key type fails the cast; mode 21
				// repeats this exactly.
				AdContainerRenderer.compareValues(e1.key as Int?, e2.key as Int?)
			}

			21 ->
			{
				val e3 = o1 as MutableMap.MutableEntry<*, *>
				val e4 = o2 as MutableMap.MutableEntry<*, *>
				AdContainerRenderer.compareValues(e3.key as Int?, e4.key as Int?)
			}

			22 ->
			{
				val r5 = o1 as items.ItemRank
				val r6 = o2 as items.ItemRank
				AdContainerRenderer.compareValues(r5.rank, r6.rank)
			}

			23 ->
			{
				val s1 = o1 as items.ItemScore
				val s2 = o2 as items.ItemScore
				AdContainerRenderer.compareValues(s1.score, s2.score)
			}

			24 ->
			{
				// Negating Double.compare gives descending order of h.c.
				val k1 = o1 as l_2
				val k2 = o2 as l_2
				-java.lang.Double.compare(k1.h.c, k2.h.c)
			}

			25 ->
			{
				val array1 = o1 as IntArray
				val array2 = o2 as IntArray
				// Only the first element is compared, so each array needs at least one element.
				array1[0] - array2[0]
			}

			else -> (o1 as Comparable<Any>).compareTo(o2)
		}
	}

	/**
	 * Returning NUL past the end lets the mode 1 loops use the string end as a sentinel instead of
	 * checking lengths at every step.
	 */
	companion object
	{
		// Returns the character at the given index, or NUL past the end of the string
		@JvmStatic
		fun charAt(index: Int, s: String): Char
		{
			if (index >= s.length)
			{
				return 0.toChar()
			}
			return s[index]
		}
	}
}
