package com.lanvelia.data;

/** A task row that an ad fills rather than the server. */
public class AdTask extends Task {
}
