/*
 * Subclasses FileProvider with no added behavior of its own.
 */
package com.dravivo.imiaokunsdk

import androidx.core.content.FileProvider

class DravivoFileProvider : FileProvider()
