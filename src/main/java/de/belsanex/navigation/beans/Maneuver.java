/*
 * Serializable pair of a turn command, which defaults to Nothing, and an index.
 */
package de.belsanex.navigation.beans;

import de.belsanex.navigation.enums.TurnCommand;

import java.io.Serializable;

public class Maneuver implements Serializable{

    public TurnCommand command = TurnCommand.Nothing;

    public int index;

}
