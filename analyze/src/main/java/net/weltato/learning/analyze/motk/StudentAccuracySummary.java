/*
 * Holds one item's id, display name and the student's accuracy on it.
 */
package net.weltato.learning.analyze.motk;

import lombok.Data;

@Data
public class StudentAccuracySummary {

    int ItemId;
    String DisplayName;
    double StudentAccuracy;

}
