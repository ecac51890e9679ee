package com.torsarex.notification;

public final class R {
}
