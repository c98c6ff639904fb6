package app.handlers

import app.icon.SourceGridHolder

/** A row of recommended resources of the search screen, shown like a result row. */
class MultiLayoutHolder(kind: Int) : SourceGridHolder(kind)
