package com.norveren.pulsetime.shared

import com.norveren.pulsetime.shared.encoding.TimeSystem

object SystemGuideCatalog {
    /** The system stored under [id], or null for any other id (no fallback). */
    fun byId(id: String): TimeSystem? = TimeSystem.entries.firstOrNull { it.storageId == id }
}
