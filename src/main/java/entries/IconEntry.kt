package entries

/** A current value and its maximum (the volume's). */
typealias IconEntry = Pair<Int, Int>
