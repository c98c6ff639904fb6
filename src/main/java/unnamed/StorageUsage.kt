package unnamed

/** The used-storage text and its share of the disk, for the storage ring. */
class StorageUsage(@JvmField val text: String, @JvmField val fraction: Float)
