package thingspeak;

/**
 * ThingSpeak readings of the developer page; it only creates one.
 */
public class ThingspeakData {
}
