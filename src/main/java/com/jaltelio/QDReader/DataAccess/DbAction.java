package com.jaltelio.QDReader.DataAccess;

/**
 * Kind of change a DbOperation makes.
 */
public enum DbAction {
	Insert,
	Update,
	Delete
}
