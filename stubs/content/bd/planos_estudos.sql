-- Sample reading plans: served as /bd/planos_estudos.zip, a zip holding planos_estudos.mp3 (these tables).
-- titulo and subtitulo name strings (res/values*/strings_h2.xml); imagem_fundo names a drawable.
-- Plan 1: the free whole-Bible plan (every chapter of the 66 books, no days).
-- Plan 2: a short four-day plan over the chapters of the sample translations.
-- Both start inactive; the app sets ativo and data_inicio when a plan is started.
CREATE TABLE plano_leitura (id INTEGER PRIMARY KEY, titulo TEXT, subtitulo TEXT, duracao_dias INTEGER, duracao_dias_customizado INTEGER, total_capitulos INTEGER, capitulos_por_dia INTEGER, data_inicio INTEGER, ultimo_livro_lido INTEGER, ultimo_capitulo_lido INTEGER, nome_tabela TEXT, ativo TEXT, imagem_fundo TEXT);
INSERT INTO plano_leitura VALUES (1, 'plano_biblia_livre_titulo', 'plano_biblia_livre_subtitulo', 0, NULL, 1189, 0, NULL, NULL, NULL, 'plano_biblia_livre', 'false', 'imagem_fundo_1');
INSERT INTO plano_leitura VALUES (2, 'plano_primeiros_passos_titulo', 'plano_primeiros_passos_subtitulo', 4, NULL, 5, 2, NULL, NULL, NULL, 'plano_primeiros_passos', 'false', 'imagem_fundo_preto');

CREATE TABLE plano_biblia_livre (id INTEGER PRIMARY KEY, id_livro INTEGER, livro TEXT, capitulo INTEGER, lido TEXT, dia INTEGER, id_plano INTEGER);
-- One row per chapter: each book (id, abbreviation, number of chapters) is expanded into its chapters.
INSERT INTO plano_biblia_livre (id_livro, livro, capitulo, lido, dia, id_plano)
SELECT id_livro, sigla, capitulo, 'false', NULL, 1 FROM (
  WITH RECURSIVE
  livro(id_livro, sigla, capitulos) AS (VALUES
    (1, 'Gn', 50), (2, 'Êx', 40), (3, 'Lv', 27), (4, 'Nm', 36), (5, 'Dt', 34), (6, 'Js', 24), (7, 'Jz', 21),
    (8, 'Rt', 4), (9, '1Sm', 31), (10, '2Sm', 24), (11, '1Rs', 22), (12, '2Rs', 25), (13, '1Cr', 29),
    (14, '2Cr', 36), (15, 'Ed', 10), (16, 'Ne', 13), (17, 'Et', 10), (18, 'Jó', 42), (19, 'Sl', 150),
    (20, 'Pv', 31), (21, 'Ec', 12), (22, 'Ct', 8), (23, 'Is', 66), (24, 'Jr', 52), (25, 'Lm', 5),
    (26, 'Ez', 48), (27, 'Dn', 12), (28, 'Os', 14), (29, 'Jl', 3), (30, 'Am', 9), (31, 'Ob', 1),
    (32, 'Jn', 4), (33, 'Mq', 7), (34, 'Na', 3), (35, 'Hc', 3), (36, 'Sf', 3), (37, 'Ag', 2), (38, 'Zc', 14),
    (39, 'Ml', 4), (40, 'Mt', 28), (41, 'Mc', 16), (42, 'Lc', 24), (43, 'Jo', 21), (44, 'At', 28),
    (45, 'Rm', 16), (46, '1Co', 16), (47, '2Co', 13), (48, 'Gl', 6), (49, 'Ef', 6), (50, 'Fp', 4),
    (51, 'Cl', 4), (52, '1Ts', 5), (53, '2Ts', 3), (54, '1Tm', 6), (55, '2Tm', 4), (56, 'Tt', 3),
    (57, 'Fm', 1), (58, 'Hb', 13), (59, 'Tg', 5), (60, '1Pe', 5), (61, '2Pe', 3), (62, '1Jo', 5),
    (63, '2Jo', 1), (64, '3Jo', 1), (65, 'Jd', 1), (66, 'Ap', 22)),
  capitulo(id_livro, sigla, capitulo, capitulos) AS (
    SELECT id_livro, sigla, 1, capitulos FROM livro
    UNION ALL
    SELECT id_livro, sigla, capitulo + 1, capitulos FROM capitulo WHERE capitulo < capitulos)
  SELECT id_livro, sigla, capitulo FROM capitulo ORDER BY id_livro, capitulo);

CREATE TABLE plano_primeiros_passos (id INTEGER PRIMARY KEY, id_livro INTEGER, livro TEXT, capitulo INTEGER, lido TEXT, dia INTEGER, id_plano INTEGER);
INSERT INTO plano_primeiros_passos VALUES (1, 1, 'Gn', 1, 'false', 1, 2);
INSERT INTO plano_primeiros_passos VALUES (2, 1, 'Gn', 2, 'false', 1, 2);
INSERT INTO plano_primeiros_passos VALUES (3, 19, 'Sl', 23, 'false', 2, 2);
INSERT INTO plano_primeiros_passos VALUES (4, 43, 'Jo', 3, 'false', 3, 2);
INSERT INTO plano_primeiros_passos VALUES (5, 46, '1Co', 13, 'false', 4, 2);
