package com.module.matchlibrary.data

/**
 * Answer of ua/tracking (sign-up, award claim, step upload): code and msg only.
 */
class MatchData : BasicResult()
