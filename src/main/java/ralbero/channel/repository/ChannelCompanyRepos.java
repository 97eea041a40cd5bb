/*
 * Derived queries over channel companies; paged finders list newest first, and Like parameters
 * take their wildcards from the caller.
 */
package ralbero.channel.repository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.channel.model.ChannelCompany;

public interface ChannelCompanyRepos extends JpaRepository<ChannelCompany, String> {

    List<ChannelCompany> findByIsDelete(Boolean isDelete);

    /**
     * Does not filter on the delete flag, so deleted children are returned too.
     */
    List<ChannelCompany> findByParentCompanyCode(String parentCompanyCode);

    Page<ChannelCompany> findByIsDeleteOrderByDateCreatedDesc(Boolean isDelete, Pageable pageable);

    Page<ChannelCompany> findByCompanyCodeLikeAndCompanyNameLikeAndValidStatusLikeAndIsDeleteOrderByDateCreatedDesc(String companyCode, String companyName, String validStatus, Boolean isDelete, Pageable pageable);

    /**
     * Single-result lookups return null when nothing matches and throw when several rows do.
     */
    ChannelCompany findByCompanyCodeAndValidStatusAndIsDelete(String companyCode, String validStatus, Boolean isDelete);

    ChannelCompany findByCompanyCodeAndIsDelete(String companyCode, Boolean isDelete);
}
