package com.elvera.ioniq

import unnamed.pL

/**
 * Adds no behaviour of its own beyond pL.
 */
class GenericFileProvider : pL()
