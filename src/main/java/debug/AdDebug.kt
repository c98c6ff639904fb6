// TEMPORARY for the issue-6 branch only: issue 5 owns this class. Drop this file when merging
// issue 5 (it is here so that the ad layer compiles and runs on its own).
package debug

object AdDebug {
    @JvmField var enabled = false
    @JvmField var debugEnabled = false
}
