/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.tordalia.app.geo;

public class CardChangedEvent {
}
