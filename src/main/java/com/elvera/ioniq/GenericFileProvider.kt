/*
 * An empty subclass, so the manifest can declare its own FileProvider.
 */
package com.elvera.ioniq

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
