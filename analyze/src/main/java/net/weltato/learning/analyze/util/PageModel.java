package net.weltato.learning.analyze.util;

import java.util.List;

import lombok.Data;

/**
 * One page of records; totalCount counts all records.
 */
@Data
public class PageModel<T> {

    List<T> list;

    int pageSize;

    int totalCount;

    int totalPage;
}
