package app.icon

import app.result.SourceType

/** A lock-screen style card of a selection list (SelectableAdapter of LOCKERSTYLE). */
class SourceDetailHolder(selectable: Boolean, compactMode: Boolean) :
    SourceBriefHolder(selectable, SourceType.LOCKERSTYLE, compactMode = compactMode)
