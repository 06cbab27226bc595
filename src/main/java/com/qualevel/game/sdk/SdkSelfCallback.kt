package com.qualevel.game.sdk

/** Handed to SdkFactory.getAudi. */
interface SdkSelfCallback
