/*
 * Abstract base that joins the Java Collection interface with Kotlin's mapped-collection marker
 * and adds no members.
 */
package app.collect;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class BaseCollection implements Collection, KMappedMarker {
}
