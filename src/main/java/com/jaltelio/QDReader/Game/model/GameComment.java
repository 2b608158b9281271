/*
 * Holds one game comment as plain strings, each set and read through its own accessor with no
 * checks.
 */
package com.jaltelio.QDReader.Game.model;

/**
 * One comment of GetGameCommentList.
 */
public final class GameComment
{
	/**
	 * Every field stays null until its setter is called. Nothing is parsed, so createTime is kept
	 * as text, not as a number.
	 */
	private String id;
	private String gameId;
	private String userId;
	private String nickName;
	private String comments;
	private String createTime;

	public final String getId()
	{
		return id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final String getGameId()
	{
		return gameId;
	}

	public final void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public final String getUserId()
	{
		return userId;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}

	public final String getNickName()
	{
		return nickName;
	}

	public final void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public final String getComments()
	{
		return comments;
	}

	public final void setComments(String comments)
	{
		this.comments = comments;
	}

	public final String getCreateTime()
	{
		return createTime;
	}

	public final void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
}
