/*
 * Builds Redis key strings by joining a fixed prefix and an id with a colon, e.g. user 42 gives
 * "user_name:42", so each kind of cached value gets its own key space.
 */
package net.weltato.learing.analyze.constant;

/**
 * Redis keys of the user cache, one for each kind and id.
 */
public class LearningAnalyzeConstant {

    /**
     * A null classId still yields a key, "class_students:null", because string concatenation
     * writes null as text.
     */
    public static String createClassStudentKey(Long classId) {
        return "class_students:" + classId;
    }

    public static String createUserNameKey(long userId) {
        return "user_name:" + userId;
    }

    public static String createUserTermIdKey(long userId) {
        return "user_term_id:" + userId;
    }

    public static String createUserFullNameKey(long userId) {
        return "user_full_name:" + userId;
    }

    public static String createUserClassIdsKey(long userId) {
        return "user_class_ids:" + userId;
    }
}
