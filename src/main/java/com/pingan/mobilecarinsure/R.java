package com.pingan.mobilecarinsure;

public final class R {
}
