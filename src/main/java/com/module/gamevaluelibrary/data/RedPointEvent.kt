package com.module.gamevaluelibrary.data

/** Posted when a daily task becomes claimable (or none is): the mine tab's red point. */
class RedPointEvent(val display: Boolean)
