package com.dralatec.DralatecAppttt;

public final class R {
}
