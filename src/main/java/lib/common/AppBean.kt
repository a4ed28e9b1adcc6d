package lib.common

/** One offer of the activate-offers list: an app to open by its URL, and how many times a day it counts. */
class AppBean(val packageName: String, val name: String, val url: String, val dailyTimes: Int)
