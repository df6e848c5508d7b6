/*
 * Serializable bean with no fields, so Lombok generates no getters or setters for it.
 */
package net.weltato.learing.analyze.message;

import java.io.Serializable;

import lombok.Data;

@Data
public class ClassroomDetailData implements Serializable {
}
