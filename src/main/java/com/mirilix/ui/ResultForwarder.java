/*
 * Implements TaggedCallback and holds the PremiumUpgradeClickListener passed to its constructor.
 */
package com.mirilix.ui;

import com.mirilix.callback.TaggedCallback;

class ResultForwarder implements TaggedCallback {
    final PremiumUpgradeClickListener outer;

    ResultForwarder(final PremiumUpgradeClickListener host) {
        outer = host;
    }
}
