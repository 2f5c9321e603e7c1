package de.belsanex.navigation.enums;

/**
 * Commands stored in Maneuver; Nothing is Maneuver's default until NavigationRoute assigns one.
 */
public enum TurnCommand {

    Nothing,
    StraightAhead,
    TurnRight,
    TurnRightHalf,
    TurnLeft,
    TurnLeftHalf,
    TurnAround,
    DestinationReached
}
