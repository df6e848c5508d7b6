/*
 * Holds one user's knowledge-and-ability result for one exercise as a raw JSON string in the
 * t_knowledge_ability collection, alongside the term, subject, user and work fields from
 * WorkCommonEntity. The unique index on exercise_id plus user_name allows one document per
 * exercise per user, so a second insert for the same pair is rejected by the database. The second
 * index serves lookups by class, subject and creation time.
 */
package net.weltato.learning.analyze.entity;

import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "t_knowledge_ability")
@CompoundIndexes(value = {@CompoundIndex(name = "uq_idex_ka", unique = true, def = "{'exercise_id':1,'user_name':1}"),
        @CompoundIndex(name = "query_idx_ka", def = "{'class_id':1,'subject_id':1,'create_time':1}")})
public class KnowledgeAbilityEntity extends WorkCommonEntity {
    @Field("exercise_id")
    long exerciseId;

    @Field("json")
    String json;

    @Override
    public String toString() {
        return "KnowledgeAbilityEntity{" +
                "exerciseId=" + exerciseId +
                ", json='" + json + '\'' +
                ", termId=" + termId +
                ", subjectId=" + subjectId +
                ", userName='" + userName + '\'' +
                ", workId=" + workId +
                ", id='" + id + '\'' +
                ", classId=" + classId +
                ", createTime=" + createTime +
                '}';
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public String getJson() {
        return json;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    // Equality looks only at exerciseId and json, so records for different users or works with the
    // same exercise and JSON compare equal.
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof KnowledgeAbilityEntity)) return false;
        final KnowledgeAbilityEntity other = (KnowledgeAbilityEntity) o;
        // The canEqual call keeps equality symmetric when a subclass overrides canEqual to refuse
        // plain instances.
        if (!other.canEqual(this)) return false;
        if (this.getExerciseId() != other.getExerciseId()) return false;
        final Object this$json = this.getJson();
        final Object other$json = other.getJson();
        if (this$json == null ? other$json != null : !this$json.equals(other$json)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof KnowledgeAbilityEntity;
    }

    // Hashes the same two fields as equals, keeping the two consistent.
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $exerciseId = this.getExerciseId();
        // The 64-bit ID is folded into an int by XORing its high and low halves, so both halves
        // affect the hash.
        result = result * PRIME + (int) ($exerciseId >>> 32 ^ $exerciseId);
        final Object $json = this.getJson();
        result = result * PRIME + ($json == null ? 0 : $json.hashCode());
        return result;
    }
}
