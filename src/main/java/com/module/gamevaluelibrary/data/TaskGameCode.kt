package com.module.gamevaluelibrary.data

/** The game codes that count toward the daily task wall. */
enum class TaskGameCode { GameLuckyScratch, GameTurnTable__new, GameWordChain, GameOpenbox, GameSignin, video_unlock }
