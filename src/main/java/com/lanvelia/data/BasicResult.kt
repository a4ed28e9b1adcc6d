package com.lanvelia.data

/** The server's {code, msg} envelope: the same class as the walk challenge's result base. */
typealias BasicResult = com.module.matchlibrary.data.BasicResult
