package com.QuareTo.integrate.photopicker.entity;

/**
 * A photo of the picker, handed to OnItemCheckListener and Selectable; nothing reads its fields yet.
 */
public class Photo {
}
