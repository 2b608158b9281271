/*
 * Holds one list row of up to two games as plain strings, each with its own getter and setter and
 * no checks. The two halves are independent field sets of the same shape. Filling the right-hand
 * game means calling the setters ending in 2; nothing copies or links values between the halves.
 */
package com.jaltelio.QDReader.Game.model;

/**
 * One list row of two games side by side; the second game's fields end in 2 and are null
 * when the row holds one game.
 */
public final class GameItem
{
	/**
	 * First game of the row; these eight fields are all a one-game row fills.
	 */
	private String gameId;
	private String gameName;
	private String imageUrl;
	private String rank;
	private String gameType;
	private String endOrseNum;
	private String packageName;
	private String version;
	/**
	 * Second game: each field mirrors the unsuffixed one of the same name, e.g. gameName2 beside
	 * gameName. They default to null, so a null gameId2 marks a single-game row.
	 */
	private String gameId2;
	private String gameName2;
	private String imageUrl2;
	private String rank2;
	private String gameType2;
	private String endOrseNum2;
	private String packageName2;
	private String version2;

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

	public final String getRank()
	{
		return rank;
	}

	public final void setRank(String rank)
	{
		this.rank = rank;
	}

	public final String getGameType()
	{
		return gameType;
	}

	public final void setGameType(String gameType)
	{
		this.gameType = gameType;
	}

	public final String getEndOrseNum()
	{
		return endOrseNum;
	}

	public final void setEndOrseNum(String endOrseNum)
	{
		this.endOrseNum = endOrseNum;
	}

	public final String getPackageName()
	{
		return packageName;
	}

	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public final String getVersion()
	{
		return version;
	}

	public final void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * The getters of the second half return null for a one-game row, so a caller must check before
	 * using their values.
	 */
	public final String getGameId2()
	{
		return gameId2;
	}

	public final void setGameId2(String gameId2)
	{
		this.gameId2 = gameId2;
	}

	public final String getGameName2()
	{
		return gameName2;
	}

	public final void setGameName2(String gameName2)
	{
		this.gameName2 = gameName2;
	}

	public final String getImageUrl2()
	{
		return imageUrl2;
	}

	public final void setImageUrl2(String imageUrl2)
	{
		this.imageUrl2 = imageUrl2;
	}

	public final String getRank2()
	{
		return rank2;
	}

	public final void setRank2(String rank2)
	{
		this.rank2 = rank2;
	}

	public final String getGameType2()
	{
		return gameType2;
	}

	public final void setGameType2(String gameType2)
	{
		this.gameType2 = gameType2;
	}

	public final String getEndOrseNum2()
	{
		return endOrseNum2;
	}

	public final void setEndOrseNum2(String endOrseNum2)
	{
		this.endOrseNum2 = endOrseNum2;
	}

	public final String getPackageName2()
	{
		return packageName2;
	}

	public final void setPackageName2(String packageName2)
	{
		this.packageName2 = packageName2;
	}

	public final String getVersion2()
	{
		return version2;
	}

	/**
	 * Last setter of the second half. A field added for one game needs a matching one ending in 2
	 * to keep the halves alike.
	 */
	public final void setVersion2(String version2)
	{
		this.version2 = version2;
	}
}
