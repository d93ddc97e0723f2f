package app.collect;

import app.collect.g0_2;

/**
 * Declares no members; everything comes from its superclass.
 */
public abstract class FixedSequence extends g0_2 {
}
