/*
 * Mixes derived finders with JPQL that collapses rows to one per product name or code by keeping
 * the smallest id in each group. The results of the grouped queries depend on id string order, not
 * on insertion time.
 */
package ralbero.channel.repository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import ralbero.channel.model.ProductPlansRecord;

public interface ProductPlansRecordRepos extends JpaRepository<ProductPlansRecord, String> {

    /** 每个产品名称取一条记录 */
    @Query("select p from ProductPlansRecord p where p.id in (select min(q.id) from ProductPlansRecord q group by q.productName)")
    Page<ProductPlansRecord> findByProductNameGroupByProductName(Pageable pageable);

    /**
     * Ignores the delete flag.
     */
    Page<ProductPlansRecord> findByProductCodeAndRiskCodeLikeAndRiskNameLike(String productCode, String riskCode, String riskName, Pageable pageable);

    /**
     * The Pageable is not bound as a query value, so isDelete still fills the IsDelete condition
     * despite its position.
     */
    Page<ProductPlansRecord> findByRiskCodeLikeAndPlanCodeLikeAndPlanNameLikeAndIsDelete(String riskCode, String planCode, String planName, Pageable pageable, Boolean isDelete);

    /**
     * The filters run inside the subquery, so each name's representative is the least id among the
     * matching rows only.
     */
    @Query("select p from ProductPlansRecord p where p.id in (select min(q.id) from ProductPlansRecord q"
            + " where q.productCode like ?1 and q.productName like ?2 group by q.productName)")
    Page<ProductPlansRecord> findByProductCodeLikeAndProductNameLikeGroupByProductName(String productCode, String productName, Pageable pageable);

    /**
     * Returns null when the product has no row with that flag, because the subquery's min is then
     * null.
     */
    @Query("select p from ProductPlansRecord p where p.id = (select min(q.id) from ProductPlansRecord q"
            + " where q.productCode = ?1 and q.isDelete = ?2)")
    ProductPlansRecord findByproductCodeAndIsDeleteGroupByProductCode(String productCode, Boolean isDelete);

    /** 该产品未删除的记录 */
    @Query("select p from ProductPlansRecord p where p.productCode = ?1 and p.isDelete = false")
    List<ProductPlansRecord> findByProductCodeAndIsDelete(String productCode);
}
