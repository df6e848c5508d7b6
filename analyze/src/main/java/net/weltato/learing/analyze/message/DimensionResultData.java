/*
 * Serializable pair of a dimension key and its score, with both constructors generated; the score
 * is a boxed Double and may be null.
 */
package net.weltato.learing.analyze.message;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DimensionResultData implements Serializable {

    String key;

    Double score;
}
