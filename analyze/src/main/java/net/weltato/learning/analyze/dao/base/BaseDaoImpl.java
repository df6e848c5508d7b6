package net.weltato.learning.analyze.dao.base;

import java.util.List;

import net.weltato.learning.analyze.util.PageModel;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * MongoDB access shared by the services, over the collection of the entity class.
 */
public abstract class BaseDaoImpl<T> {

    @Autowired
    protected MongoTemplate mgt;

    protected abstract Class<T> getEntityClass();

    public List<T> findAll() {
        return mgt.findAll(getEntityClass());
    }

    /**
     * Inserts the records; the entity's unique index rejects a duplicate.
     */
    public void batchSave(List<T> list) {
        mgt.insert(list, getEntityClass());
    }

    /**
     * Saves the entity keyed on the fields of its class's unique index: the document with those
     * values is replaced, keeping its _id, or else the entity is inserted.
     */
    public void upsertByUnionUniqueIdx(T entity) {
        Document document = new Document();
        mgt.getConverter().write(entity, document);
        document.remove("_id");
        Query query = new Query();
        for (CompoundIndex index : getEntityClass().getAnnotation(CompoundIndexes.class).value()) {
            if (index.unique())
                Document.parse(index.def()).keySet().forEach(key -> query.addCriteria(Criteria.where(key).is(document.get(key))));
        }
        mgt.upsert(query, Update.fromDocument(document), getEntityClass());
    }

    /**
     * Page pageNo (from 1) of all records in _id order; totalPage is left 0.
     */
    public PageModel<T> pageAll(int pageNo, int pageSize) {
        Query query = new Query().with(Sort.by("_id")).skip((long) (pageNo - 1) * pageSize).limit(pageSize);
        PageModel<T> pageModel = new PageModel<>();
        pageModel.setList(mgt.find(query, getEntityClass()));
        pageModel.setPageSize(pageSize);
        pageModel.setTotalCount((int) mgt.count(new Query(), getEntityClass()));
        return pageModel;
    }
}
