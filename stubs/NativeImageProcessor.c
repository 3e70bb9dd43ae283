/* Stand-in for the photo filters library's native part (libNativeImageProcessor); filled in by the photo filters work. */
