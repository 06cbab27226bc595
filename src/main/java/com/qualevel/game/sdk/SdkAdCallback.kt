package com.qualevel.game.sdk

/** Handed to SdkFactory.showAd. */
interface SdkAdCallback
