/*
 * Carries one game-area entry as plain strings, filled through setters and read through getters.
 * Nothing is parsed or checked, so every field is null until it is set. The same class serves
 * banner and list entries, which fill different fields. A reader must not expect every field of
 * one entry to be set.
 */
package com.jaltelio.QDReader.Game.model;

/**
 * One game of the game area answers (GetGameFpageList, GetGameList): banner entries use
 * content (URL or GameId), gameName, imageUrl and type ("0" web page, "1" game); list entries
 * the game fields.
 */
public final class GameInfo
{
	/**
	 * The meaning of this string depends on type, so the two should be set as a pair.
	 */
	private String content;
	private String type;
	private String gameId;
	private String gameName;
	private String imageUrl;
	private String endOrseNum;
	/**
	 * Kept as text like every other field: rank and version look numeric but are never converted
	 * or compared here.
	 */
	private String rank;
	private String version;
	private String packageName;
	private String gameAppUrl;
	private String className;
	private String gameType;

	public final String getContent()
	{
		return content;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final String getGameId()
	{
		return gameId;
	}

	public final void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public final String getGameName()
	{
		return gameName;
	}

	public final void setGameName(String gameName)
	{
		this.gameName = gameName;
	}

	public final String getImageUrl()
	{
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public final String getEndOrseNum()
	{
		return endOrseNum;
	}

	public final void setEndOrseNum(String endOrseNum)
	{
		this.endOrseNum = endOrseNum;
	}

	public final String getRank()
	{
		return rank;
	}

	public final void setRank(String rank)
	{
		this.rank = rank;
	}

	public final String getVersion()
	{
		return version;
	}

	public final void setVersion(String version)
	{
		this.version = version;
	}

	public final String getPackageName()
	{
		return packageName;
	}

	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public final String getGameAppUrl()
	{
		return gameAppUrl;
	}

	public final void setGameAppUrl(String gameAppUrl)
	{
		this.gameAppUrl = gameAppUrl;
	}

	public final String getClassName()
	{
		return className;
	}

	public final void setClassName(String className)
	{
		this.className = className;
	}

	public final String getGameType()
	{
		return gameType;
	}

	public final void setGameType(String gameType)
	{
		this.gameType = gameType;
	}
}
