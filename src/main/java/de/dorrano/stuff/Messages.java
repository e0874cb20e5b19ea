/*
 * Holds the chat, help, menu and sign texts as static strings, which setConfiguredMessages fills
 * from messages.yml with colors already translated; each field stays null until that runs.
 */
package de.dorrano.stuff;

public class Messages {

	/**
	 * Field names mostly match their YAML keys, but removeEntitiesHelp, GUIKickAllItem and
	 * removedRedstoneSomewhere are read from keys spelled differently.
	 */
	public static String prefix, messageHeaderAndFooter, memoryUsageOver90PercentOrTpsValueUnder13,
	memoryUsageOver80PercentOrTpsValueUnder18, followingMeasuresAreTaken,
	actuallyAreUsedXPercentOfThePowerOfTheServer, redstoneDeactivated, waterLavaFlowDeactivated,
	mobSpawningDeactivated, removedAllEntities, redstoneActivated, waterLavaFlowActivated, mobSpawningActivated,
	unscheduledInterventionBecauseOfTpsQuicklySunkenUnder12, youCantJoinAtTheMomentBecauseOfPerformanceProblems,
	noPermission, mustBeAPlayer, serverWillBeReloadedNow, becauseOfPerformanceProblemsEveryoneWillBeKickedNow,
	youWereKickedBecauseOfPerformanceProblems, totalMemory, usedMemory, freeMemory, usedMemoryInPercent, commandNotFound,
	tpsMessage, whitelistActivated, whitelistDeactivated, reloadHelp, removeEntitiesHelp, kickAllHelp, waterLavaHelp,
	redstoneHelp, whitelistHelp, guiHelp, tpsHelp, ramHelp, GUIredstoneItem, GUIremoveEntitiesItem, GUIKickAllItem,
	GUIwaterLavaItem, GUIreloadItem, GUImemoryItem, GUIwhitelistItem, GUITitle, GUITpsItem, memoryUsageOver85PercentOrTpsValueUnder16;
	/**
	 * Declared apart from the list above but filled in the same way.
	 */
	public static String mobspawnHelp;
	public static String GUIMobSpawningItem;
	public static String removedRedstoneSignLine1;
	public static String removedRedstoneSignLine2;
	public static String removedRedstoneSignLine3;
	public static String removedRedstoneSignLine4;
	public static String removedRedstoneSomewhere;

}
