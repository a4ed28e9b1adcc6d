package com.module.fzztlibrary.data

/**
 * The ZT gateway's answer to ZTApi's calls, as Gson reads it. No caller reads a field of it, so it
 * declares none.
 */
class ZTDataResult
