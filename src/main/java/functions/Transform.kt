package functions

/** A one-argument callback; observers and listeners of the app implement it. */
typealias Transform = (Any?) -> Any?
