package com.module.gamevaluelibrary.data

enum class TaskStatus { CAN_GET, UN_COMPLETE, COMPLETED }
